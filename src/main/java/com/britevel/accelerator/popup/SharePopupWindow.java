/*
 * Shows the popupwindow_share layout in a focusable PopupWindow that covers the whole screen over
 * a translucent backdrop. Only the ll_wx_friend and ll_wx_circle views are wired here, reporting 0
 * and 1 to the OnShareTypeSelectListener and then dismissing. All setup is done in the
 * constructor, so the caller only needs to position and show the window.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.britevel.accelerator.R;

import java.lang.reflect.Field;

public class SharePopupWindow extends PopupWindow {
    public SharePopupWindow(Context context, OnShareTypeSelectListener listener) {

        // Inflated with no parent, so the popup's own width and height settings decide its size.
        View view = View.inflate(context, R.layout.popupwindow_share, null);
        LinearLayout wxFriend = view.findViewById(R.id.ll_wx_friend);
        LinearLayout wxCircle = view.findViewById(R.id.ll_wx_circle);

        wxFriend.setOnClickListener(v -> {
            // The same codes as ShareDialog: 0 for this view and 1 for ll_wx_circle.
            listener.onSelectListener(0);
            dismiss();
        });

        wxCircle.setOnClickListener(v -> {
            listener.onSelectListener(1);
            dismiss();
        });

        // 设置PopupWindow的View
        setContentView(view);
        // 设置PopupWindow的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow可获得焦点
        setFocusable(true);
        // The backdrop is drawn from the color_55000000 resource. With a background set and the
        // window focusable, a tap outside the content can close the popup.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color_55000000)));

        // Resizes the popup's content when the soft keyboard opens instead of letting the keyboard
        // cover it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 通过反射让PopupWindow铺满整个屏幕
        try {
            // The private PopupWindow field is found and set by reflection, so setAccessible is
            // needed before writing it.
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(this, true);
        } catch (NoSuchFieldException e) {
            // If the field is missing or can't be written, the stack trace is printed and the
            // popup keeps its default layout.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Implemented by the caller to receive the 0 or 1 code of the chosen option.
     */
    public interface OnShareTypeSelectListener {
        void onSelectListener(int type);
    }
}
