package com.ethanhua.skeleton;

/**
 * Stand-in for the skeleton-screen library (see {@link Skeleton}).
 */
public interface SkeletonScreen {
    void show();

    void hide();
}
