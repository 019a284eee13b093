/*
 * Shows a Holo-skinned wheel filled with twenty copies of one label, with text size 20 for the
 * selected row and 16 for the others. Each selection shows its position in a toast.
 */
package com.jalvemex.zhhy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.jalvemex.zhhy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelActivity extends Activity {

    private Dialog dialog;
    private WheelView mainWheelView, childWheelView, subWheelView;
    private List<String> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheelview);
        // The data is built before initWheel1 runs, because setWheelData receives this list.
        list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add("河北");
        }
        initWheel1();
        initWheel2();
        initWheel3();
    }


    private void initWheel1() {
        mainWheelView = (WheelView) findViewById(R.id.main_wheelview);
        mainWheelView.setWheelAdapter(new ArrayWheelAdapter(this));
        mainWheelView.setSkin(WheelView.Skin.Holo);
        mainWheelView.setWheelData(list);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 20;
        style.textSize = 16;
        mainWheelView.setStyle(style);
        mainWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            // The toast shows the selected position as text.
            @Override
            public void onItemSelected(int position, Object o) {
                Toast.makeText(WheelActivity.this, position + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initWheel2() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#0288ce");
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
    }

    private void initWheel3() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();


        style.backgroundColor = Color.YELLOW;
        style.textColor = Color.DKGRAY;
        style.selectedTextColor = Color.GREEN;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the array, so adding or removing entries
     * throws UnsupportedOperationException.
     */
    private List<String> createMainDatas() {
        String[] strings = {"黑龙江", "吉林","辽宁"};
        return Arrays.asList(strings);
    }
}
