package com.xl.ShuiYuYuan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.xl.ShuiYuYuan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

import newsapi.NewsApiServer;

/**
 * The start (mvn -q test -Dtest=AppStart): starts the news API stand-in, points the app at it, opens the
 * launcher activity under Robolectric, prints the texts on screen and writes the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        NewsApiServer server = new NewsApiServer();
        System.setProperty("api.host", server.url());
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screen.settle(3000);
            View screen = activity.getWindow().getDecorView();
            for (String text : Screen.texts(screen, new ArrayList<>())) {
                System.out.println(text);
            }
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
            System.clearProperty("api.host");
        }
    }
}
