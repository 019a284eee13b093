package com.jalvemex.zhhy;

import android.app.Activity;

import com.jalvemex.zhhy.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The README's start command: opens the launcher in Robolectric against the stand-in server and
 * lets the app walk on by itself, printing each screen it reaches with its visible text. Not named
 * *Test, so the test run skips it.
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void walk() {
        Activity current = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        print(current);
        while (true) {
            final Activity from = current;
            if (!Screens.waitFor(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null)) {
                break;
            }
            current = Screens.next(from);
            Screens.settle(1500);
            print(current);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.print(Screens.text(activity));
    }
}
