package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the skeleton-screen library (see {@link Skeleton}): the placeholder layout takes the
 * view's place in its parent until hide() puts the view back. A view with no parent is left as it is.
 */
public class ViewSkeletonScreen implements SkeletonScreen {
    private final View view;
    private final int layoutId;
    private final int colorId;
    private View skeleton;

    private ViewSkeletonScreen(Builder builder) {
        view = builder.view;
        layoutId = builder.layoutId;
        colorId = builder.colorId;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return;
        }
        skeleton = LayoutInflater.from(view.getContext()).inflate(layoutId, parent, false);
        if (colorId != 0) {
            skeleton.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorId));
        }
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(skeleton, index, view.getLayoutParams());
    }

    @Override
    public void hide() {
        if (skeleton == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeleton.getParent();
        int index = parent.indexOfChild(skeleton);
        parent.removeView(skeleton);
        parent.addView(view, index);
        skeleton = null;
    }

    public static class Builder {
        private final View view;
        private int layoutId;
        private int colorId;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * @param colorId colour resource of the placeholder's background
         */
        public Builder color(int colorId) {
            this.colorId = colorId;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
