package com.rallaro.rallaro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.rallaro.rallaro.act.LoadingAct;
import com.rallaro.rallaro.act.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under Robolectric (README: the start command): GApp, LoadingAct and its
 * timer, then the home screen, whose texts are printed and whose picture is saved to
 * app/target/start/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("server: " + TestApp.server().baseUrl());
        TestApp.grantPermissions();
        Robolectric.buildActivity(LoadingAct.class).setup();
        Intent next = TestApp.waitFor(() -> shadowOf(TestApp.app()).getNextStartedActivity(), 15000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // The home cards ask the server for their data; the world rank card is the last to answer.
        TestApp.waitForCall("GET", "/v2/user/unlogin-top");
        show(main.getWindow().getDecorView(), "main");
    }

    static void show(View root, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        TestApp.visibleTexts(root, texts);
        System.out.println("screen " + name + ": " + texts);
        File png = new File("target/start/" + name + ".png");
        TestApp.savePng(root, png);
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
