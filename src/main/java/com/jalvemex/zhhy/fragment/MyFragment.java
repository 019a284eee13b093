/*
 * Shows the account page: it inflates a layout, binds its views, and shows either a login prompt
 * or a menu depending on whether a stored access token is present. onCreateView creates the
 * preferences handle and three dialogs before initView, which pads the header for the status bar,
 * registers this fragment as click listener and calls setData. A single onClick handles both the
 * menu rows and the buttons of the exit and call dialogs, which are constructed with this
 * fragment, so ids from the dialog layouts share the switch. Switching account or exiting clears
 * the stored token and removes the push alias, then either opens login or exits through
 * UIPublisher.
 */
package com.jalvemex.zhhy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.activity.EditInfoActivity;
import com.jalvemex.zhhy.activity.FindPassActivity;
import com.jalvemex.zhhy.activity.InfoAuthentActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MyCardActivity;
import com.jalvemex.zhhy.activity.SupplyOrderActivity;
import com.jalvemex.zhhy.dialog.AskHintDialog;
import com.jalvemex.zhhy.dialog.ExitHintDialog;
import com.jalvemex.zhhy.dialog.OpenServerDialog;
import com.jalvemex.zhhy.utils.Definition;
import com.jalvemex.zhhy.utils.UIPublisher;

/**
 * Implementing Definition is what makes the unqualified preference names SP_SYSTEM_CONFIG,
 * ACCESS_TOKEN and ACCESS_TOKEN_NAME resolve here.
 */
public class MyFragment extends Fragment implements View.OnClickListener, Definition {


    /**
     * The bound fields are package-private because the generated binder assigns them directly;
     * ButterKnife cannot set private fields.
     */
    @Bind(R.id.fragment_my_layout_menu_rel)
    RelativeLayout fragmentMyLayoutMenuRel;
    @Bind(R.id.fragment_my_layout_card_lay)
    LinearLayout fragmentMyLayoutCardLay;
    @Bind(R.id.fragment_my_layout_supply_lay)
    LinearLayout fragmentMyLayoutSupplyLay;
    @Bind(R.id.fragment_my_layout_114_lay)
    LinearLayout fragmentMyLayout114Lay;
    @Bind(R.id.fragment_my_layout_edit_info_lay)
    LinearLayout fragmentMyLayoutEditInfoLay;
    @Bind(R.id.fragment_my_layout_edit_pass_lay)
    LinearLayout fragmentMyLayoutEditPassLay;
    @Bind(R.id.fragment_my_layout_exit_lay)
    LinearLayout fragmentMyLayoutExitLay;
    @Bind(R.id.fragment_my_layout_name_tv)
    TextView fragmentMyLayoutNameTv;
    @Bind(R.id.fragment_my_layout_login_tv)
    TextView fragmentMyLayoutLoginTv;
    @Bind(R.id.fragment_my_layout_login_lay)
    LinearLayout fragmentMyLayoutLoginLay;
    @Bind(R.id.fragment_my_layout_scroll_view)
    ScrollView fragmentMyLayoutScrollView;
    @Bind(R.id.fragment_my_layout_call_lay)
    LinearLayout fragmentMyLayoutCallLay;
    /**
     * Exit dialog whose change-account and exit buttons report back to onClick.
     */
    private ExitHintDialog mDialog;
    private SharedPreferences mSP;
    private View view;
    private OpenServerDialog mOpenDialog;
    private AskHintDialog mCallDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to follow inflation and precede initView, because initView dereferences the
        // bound fields right away.
        view = inflater.inflate(R.layout.fragment_my_layout, null);
        ButterKnife.bind(this, view);
        mDialog = new ExitHintDialog(getActivity(), this);
        // Must be assigned before initView, since setData reads the token from it.
        mSP = getActivity().getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        mOpenDialog = new OpenServerDialog(getActivity());
        mCallDialog= new AskHintDialog(getActivity(),this);
        initView();
        return view;
    }

    private void initView() {
        // The header gets top padding equal to the status bar height only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = -1;
            try {
                // The internal status_bar_height resource id is read by reflection and then turned
                // into pixels through this app's Resources.
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                // The reflected field holds a resource id, converted to int through its string
                // form.
                int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
                statusBarHeight = getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragmentMyLayoutMenuRel.setPadding(0, statusBarHeight, 0, 0);
        }
        // Only the seven rows and the login text get this listener; the name text, login panel and
        // scroll view only display state.
        fragmentMyLayoutCardLay.setOnClickListener(this);
        fragmentMyLayoutSupplyLay.setOnClickListener(this);
        fragmentMyLayout114Lay.setOnClickListener(this);
        fragmentMyLayoutEditInfoLay.setOnClickListener(this);
        fragmentMyLayoutEditPassLay.setOnClickListener(this);
        fragmentMyLayoutExitLay.setOnClickListener(this);
        fragmentMyLayoutLoginTv.setOnClickListener(this);
        fragmentMyLayoutCallLay.setOnClickListener(this);
        setData();
    }


    /**
     * A missing or empty token counts as logged out: the menu scroll view is hidden, the login
     * panel shown and a fixed not-logged-in label set. Otherwise the stored name is shown, empty
     * if absent. It runs only from initView, so the page reflects the token at view creation.
     */
    private void setData() {
        if (TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN, ""))) {
            fragmentMyLayoutScrollView.setVisibility(View.GONE);
            fragmentMyLayoutLoginLay.setVisibility(View.VISIBLE);
            fragmentMyLayoutNameTv.setText("未登录");
        } else {
            fragmentMyLayoutScrollView.setVisibility(View.VISIBLE);
            fragmentMyLayoutLoginLay.setVisibility(View.GONE);
            fragmentMyLayoutNameTv.setText(mSP.getString(ACCESS_TOKEN_NAME, ""));
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields so the fragment keeps no references into the destroyed view
        // hierarchy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_my_layout_card_lay://我的名片
                // intent is declared in the first case and reused by later cases, since all case
                // labels share one switch scope.
                Intent intent = new Intent(getActivity(), MyCardActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fragment_my_layout_supply_lay://我的接单
                intent = new Intent(getActivity(), SupplyOrderActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fragment_my_layout_114_lay://实名验证
                intent = new Intent(getActivity(), InfoAuthentActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fragment_my_layout_edit_info_lay://编辑资料
                intent = new Intent(getActivity(), EditInfoActivity.class);
                // The extra key here is upper-case TYPE while the password screen below uses
                // lower-case type; each receiving activity must read its own spelling.
                intent.putExtra("TYPE", 1);
                getActivity().startActivity(intent);
                break;
            case R.id.fragment_my_layout_edit_pass_lay://编辑密码
                intent = new Intent(getActivity(), FindPassActivity.class);
                intent.putExtra("type", 1);
                getActivity().startActivity(intent);
                break;
            case R.id.fragment_my_layout_exit_lay://退出当前帐号
                // Only shows the dialog; its two buttons come back through the exit_hint_dialog
                // cases below.
                mDialog.showDialog(true);
                break;
            case R.id.fragment_my_layout_login_tv://登录
                Intent i = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(i);
                // The hosting activity is finished after login is started, so going back does not
                // return to this page.
                getActivity().finish();
                break;
            case R.id.exit_hint_dialog_layout_change_tv://切换当前帐号
                mDialog.dismiss();
                // commit writes synchronously, so the cleared token is stored before the activity
                // finishes and the next read sees the user as logged out.
                mSP.edit().putString(ACCESS_TOKEN, "").commit();
                JPushInterface.deleteAlias(getActivity(), 40);
                intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
                break;
            case R.id.exit_hint_dialog_layout_exit_tv://退出软件
                mDialog.dismiss();
                JPushInterface.deleteAlias(getActivity(), 40);
                mSP.edit().putString(ACCESS_TOKEN, "").commit();
                // Clears the token and alias like the case above, but hands off to UIPublisher's
                // exit instead of opening login.
                UIPublisher.getInstance().exit();
                break;
            case R.id.fragment_my_layout_call_lay://拨打客服电话
                mCallDialog.showDialog("确定拨打客服电话？",true);
                break;
            case R.id.ask_call_dialog_layout_no://取消
                mCallDialog.dismiss();
                break;
            case R.id.ask_call_dialog_layout_yes://打电话
                // The dialog is dismissed before the call is attempted, so it closes whether or
                // not the call starts.
                mCallDialog.dismiss();
                try{
                    // Any exception from starting the call, such as a missing CALL_PHONE
                    // permission, is caught and told. The dialog has already been dismissed at
                    // that point.
                    Intent callIntent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"0000-00000000"));
                    getActivity().startActivity(callIntent);
                }catch (Exception e){
                    Toast.makeText(getActivity(), "拨打电话失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
