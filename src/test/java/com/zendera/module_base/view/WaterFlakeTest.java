/*
 * Checks that the water-ball view shows three of the four models it is given, and that clicking a
 * ball reports its position and refills that slot with the model not yet shown. The view is placed
 * in a 600 by 400 frame set as the activity's content. The main looper is idled both before and
 * after a forced draw of the parent onto a bitmap canvas, so posted work runs.
 */
package com.zendera.module_base.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendera.module_base.R;
import com.zendera.module_base.view.energyball.WaterFlake;
import com.zendera.module_base.view.energyball.WaterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WaterFlakeTest {

    /**
     * Builds a model with show type 2 and the given text, which the test later reads back from
     * tv_desc.
     */
    private static WaterModel ball(String desc) {
        WaterModel model = new WaterModel();
        model.setShowType(2);
        model.setShowDesc(desc);
        return model;
    }

    @Test
    public void showsThreeBallsAndAClickedBallTakesTheNextOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaterFlake flake = new WaterFlake(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(flake, new FrameLayout.LayoutParams(600, 400));
        activity.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<Integer> clicked = new ArrayList<>();
        flake.setOnWaterItemListener((v, model, position) -> clicked.add(position));
        List<WaterModel> models = new ArrayList<>();
        // Four models, so one is left over once three balls are showing.
        for (String desc : new String[]{"+10", "+20", "+30", "+40"}) {
            models.add(ball(desc));
        }

        flake.setModelList(models);
        shadowOf(Looper.getMainLooper()).idle();
        // a frame, as the screen draws it: the parent draws its children
        root.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();

        // Four models give three balls.
        assertEquals(3, flake.getChildCount());
        flake.getChildAt(0).performClick();
        assertEquals(List.of(0), clicked);
        // The clicked slot now shows +40, the fourth model and the only one not shown before the
        // click.
        assertEquals("+40", ((TextView) flake.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
    }
}
