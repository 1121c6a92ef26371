/*
 * Walks through a first launch as the launcher would and records each screen it reaches. These are
 * the welcome screen with its privacy dialog, the guide when the welcome starts it, home, and then
 * login if home starts one. show renders a view tree to a PNG under target/start and prints its
 * visible texts. The run agrees at every prompt and makes no assertions.
 */
package com.dradelio.hjbus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradelio.hjbus.home.HomeActivity;
import com.dradelio.hjbus.login.LoginPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not part of the test run): launches the app the way the launcher does,
 * against the stand-in server, and shows each screen it reaches as a user would, agreeing where asked:
 * its texts on standard output and a PNG of it in target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // An explicit MAIN/LAUNCHER intent naming WelcomeActivity, matching what the launcher
        // sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        // Stores were cleared before the run, so a consent dialog is expected; the check still
        // lets the run go on if none shows.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show("1-privacy", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.confirm).performClick();
        }
        show("2-welcome", welcome.getWindow().getDecorView());
        // Three seconds of scheduler time, the same wait StartTest uses before the welcome starts
        // its next screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = nextStarted();
        // Only a guide is opened here; any other next screen is passed straight to the home launch
        // below.
        if (next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            Activity guide = launch(GuideActivity.class, next);
            show("3-guide", guide.getWindow().getDecorView());
            guide.findViewById(R.id.guide_start).performClick();
            next = nextStarted();
        }
        Activity home = launch(HomeActivity.class, next);
        // Two seconds of scheduler time run home's delayed main-thread work; server replies that
        // arrive later are not waited for.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        show("4-home", home.getWindow().getDecorView());
        // With nobody logged in yet, home opens the login screen.
        next = nextStarted();
        if (next != null) {
            show("5-login", launch(LoginPhoneActivity.class, next).getWindow().getDecorView());
        }
    }

    private static void show(String name, View root) throws Exception {
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // A root that is not laid out yet is measured to the screen width, with its height capped
        // at the screen height, and then laid out at that size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The white fill means transparent areas come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target/start on the first
        // screen.
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + file + ")\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // An invisible or gone view is skipped together with all its children; the walk is
        // depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
