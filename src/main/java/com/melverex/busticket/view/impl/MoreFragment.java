/*
 * Runs the "more" tab: links to the FAQ, statement and about pages, a confirmed call to a customer
 * hotline, and a login area. Login state is decided only by whether PublicData holds a phone
 * number. The view is inflated and bound once and then reused. init is gated by isPrepared and
 * isVisible, wires all listeners, and ends by applying the login state through updateLogin.
 * Logging in goes through HomeActivity's page switch rather than a screen of its own.
 */
package com.melverex.busticket.view.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melverex.busticket.FaqActivity;
import com.melverex.busticket.R;
import com.melverex.busticket.app.BaseFragment;
import com.melverex.busticket.definition.PublicData;
import com.melverex.busticket.lib.CommonUtil;
import com.melverex.busticket.model.entities.CommonParams;

public class MoreFragment extends BaseFragment {

    @InjectView(R.id.more_faq)
    LinearLayout moreFaq;
    @InjectView(R.id.more_statement)
    LinearLayout moreStatement;
    @InjectView(R.id.more_about)
    LinearLayout moreAbout;
    @InjectView(R.id.more_channel)
    TextView moreChannel;
    @InjectView(R.id.more_login_button)
    TextView moreLoginButton;
    @InjectView(R.id.more_user_name)
    TextView moreUserName;
    @InjectView(R.id.more_user_layout)
    LinearLayout moreUserLayout;
    @InjectView(R.id.more_tel)
    LinearLayout moreTel;
    @InjectView(R.id.more_logout)
    TextView moreLogout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across calls, so the layout is inflated and bound only on the first
        // call. isPrepared is set before init, which returns early without it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_more, null);
            isPrepared = true;
            ButterKnife.inject(this, view);
            init();
        }
        // A reused view may still have a parent from an earlier creation. It is detached because
        // Android throws when a view with a parent is added again.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;
    }

    @Override
    protected void init() {
        // Nothing is wired until both flags are true, and a later init call has to do it.
        if (!isPrepared || !isVisible) {
            return;
        }

        moreFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.nextPage(getActivity(), FaqActivity.class);
            }
        });

        moreStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.nextPage(getActivity(), StatementActivity.class);
            }
        });

        moreAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.nextPage(getActivity(), AboutActivity.class);
            }
        });

        moreTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call starts only after confirmation. The positive button resolves the number
                // and calls; the negative button just dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("确定拨打客服热线寻求帮助吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // default hotline, replaced by the one from the common params when present
                        String telPhone = "000-12345678";
                        CommonParams commonParams = PublicData.getInstance().getCommonParams();
                        // The configured number replaces the default only when the params object
                        // exists and its telephone is neither null nor empty.
                        if (commonParams != null && commonParams.getTelephone() != null) {
                            if (!"".equals(commonParams.getTelephone())) {
                                telPhone = commonParams.getTelephone();
                            }
                        }

                        // ACTION_CALL places the call directly instead of opening the dialer, and
                        // it requires the CALL_PHONE permission. A refused or unresolved intent is
                        // caught and logged, and the number is shown to dial by hand.
                        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telPhone));
                        try {
                            getActivity().startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtil.showInfo("无法拨打，请手动拨打客服热线：" + telPhone);
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        moreLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OrderFragment's static tabIndex is set to 1 before HomeActivity switches to page
                // 1.
                OrderFragment.tabIndex = 1;
                HomeActivity.getInstance().changePage(1);
            }
        });

        moreLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out only clears the phone in PublicData, then redraws this screen's
                // login area.
                PublicData.getInstance().setPhone(null);
                updateLogin();
            }
        });

        // This is applied on every init, so a phone set or cleared elsewhere shows here once init
        // runs again.
        updateLogin();
    }

    /**
     * A null phone means logged out: the login button shows, and the user row and logout are
     * hidden. Any non-null value, an empty string included, shows the user row with the phone as
     * the name.
     */
    private void updateLogin() {
        String phone = PublicData.getInstance().getPhone();
        if (phone == null) {
            moreLoginButton.setVisibility(View.VISIBLE);
            moreUserLayout.setVisibility(View.GONE);
            moreLogout.setVisibility(View.GONE);
        } else {
            moreLoginButton.setVisibility(View.GONE);
            moreUserLayout.setVisibility(View.VISIBLE);
            moreUserName.setText(phone);
            moreLogout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
