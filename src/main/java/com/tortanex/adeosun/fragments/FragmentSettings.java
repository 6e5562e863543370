/*
 * Builds the settings screen: it inflates the layout, sets the three switches (notification, RTL,
 * picture-in-picture) from SessionManager, and saves each switch back through its checked-change
 * listener whenever it flips. In onClick, a row tap either flips a switch, so saving still happens
 * in that listener, or opens another screen, a web page, a store page or a share action. The
 * change-password and logout rows are shown only when Utils reports mandatory login. Any RTL
 * change leads to restartApp, whose only button relaunches MainActivity. Logout asks for
 * confirmation before clearing the session and the static ad fields and opening LoginActivity.
 */
package com.tortanex.adeosun.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.tortanex.adeosun.R;
import com.tortanex.adeosun.activities.AboutUsActivity;
import com.tortanex.adeosun.activities.ChangePasswordActivity;
import com.tortanex.adeosun.activities.LoginActivity;
import com.tortanex.adeosun.activities.MainActivity;
import com.tortanex.adeosun.activities.PrivacyPolicyActivity;
import com.tortanex.adeosun.utils.Screens;
import com.tortanex.adeosun.utils.SessionManager;
import com.tortanex.adeosun.utils.Utils;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;

/**
 * Receives every row tap itself as the View.OnClickListener, while each switch gets its own
 * anonymous listener.
 */
public class FragmentSettings extends Fragment implements View.OnClickListener {

    /**
     * Kept as fields because setShowHideLayout changes their visibility after onCreateView has
     * looked them up.
     */
    private LinearLayout layoutChangePassword, layoutLogout;
    /**
     * Created anew in each onCreateView; the switch listeners capture it to save their state.
     */
    private SessionManager session;
    /**
     * The onClick row handlers read and flip these, so they must be assigned before any row
     * listener is set.
     */
    private SwitchCompat pipOnOff,rtlOnOff, notificationOnOff;

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment
     * after a configuration change or process death.
     */
    public FragmentSettings() {
        // empty public constructor
    }

    /**
     * Returns a new fragment with no arguments; because the method is not static, calling it needs
     * an existing FragmentSettings.
     */
    public FragmentSettings newInstance() {
        return new FragmentSettings();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the returned view is not attached here; the fragment manager
        // attaches it to the container.
        View view = inflater.inflate(R.layout.fragment_settings, null);
        session = new SessionManager(getActivity());

        LinearLayout layoutNotification = view.findViewById(R.id.layoutNotification);
        LinearLayout layoutRTL = view.findViewById(R.id.layoutRTL);
        LinearLayout layoutPIPMode = view.findViewById(R.id.layoutPIPMode);
        LinearLayout layoutPIPError = view.findViewById(R.id.layoutPIPError);
        layoutChangePassword = view.findViewById(R.id.layoutChangePassword);
        LinearLayout layoutRateApp = view.findViewById(R.id.layoutRateApp);
        LinearLayout layoutShare = view.findViewById(R.id.layoutShare);
        LinearLayout layoutAbout = view.findViewById(R.id.layoutAbout);
        LinearLayout layoutPrivacyPolicy = view.findViewById(R.id.layoutPrivacyPolicy);
        layoutLogout = view.findViewById(R.id.layoutLogout);
        TextView txtSettingVersion = view.findViewById(R.id.txtSettingVersion);
        // The settingVersion string must hold a format specifier, which is replaced with the
        // version name from Utils.
        txtSettingVersion.setText(String.format(getString(R.string.settingVersion), Utils.getAppVersionName()));

        // Must come after layoutChangePassword and layoutLogout are assigned, because
        // setShowHideLayout reads both fields.
        if (Utils.isEnabledMandatoryLogin(getContext()))
            setShowHideLayout(View.VISIBLE);
        else
            setShowHideLayout(View.GONE);

        pipOnOff = view.findViewById(R.id.pipOnOff);
        // Saves the new PIP state on every change, including flips caused by setChecked in
        // onCreateView and onClick.
        pipOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.setOnOffPIP(isChecked);
            }
        });

        rtlOnOff = view.findViewById(R.id.rtlOnOff);
        // A direct tap on the switch first toggles it, which fires the checked listener below and
        // saves the value, and then calls this click listener, which shows the restart dialog.
        rtlOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartApp();
            }
        });
        rtlOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.setOnOffRTL(isChecked);
            }
        });

        notificationOnOff = view.findViewById(R.id.notificationOnOff);
        notificationOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                session.setOnOffNotification(isChecked);
            }
        });

        // The listeners are already attached, so when setChecked changes the switch's state it
        // fires the listener and writes back the value just read from session, leaving it
        // unchanged.
        if (session.isNotificationOn()) {
            notificationOnOff.setChecked(true);
        } else {
            notificationOnOff.setChecked(false);
        }

        if (session.isRTLOn()) {
            rtlOnOff.setChecked(true);
        } else {
            rtlOnOff.setChecked(false);
        }

        if (session.isPIPOn()) {
            pipOnOff.setChecked(true);
        } else {
            pipOnOff.setChecked(false);
        }

        // Only one of the two PIP rows is visible: the toggle row when Utils allows PIP mode,
        // otherwise the error row, which opens a guide page when tapped.
        if (Utils.isPIPModeEnable(getContext())) {
            layoutPIPMode.setVisibility(View.VISIBLE);
            layoutPIPError.setVisibility(View.GONE);
        } else {
            layoutPIPMode.setVisibility(View.GONE);
            layoutPIPError.setVisibility(View.VISIBLE);
        }

        layoutNotification.setOnClickListener(this);
        layoutRTL.setOnClickListener(this);
        layoutPIPMode.setOnClickListener(this);
        layoutPIPError.setOnClickListener(this);
        layoutChangePassword.setOnClickListener(this);
        layoutRateApp.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutAbout.setOnClickListener(this);
        layoutPrivacyPolicy.setOnClickListener(this);
        layoutLogout.setOnClickListener(this);

        return view;
    }

    /**
     * Applies one visibility value to both login-dependent rows, for example View.GONE hides
     * change password and logout together.
     */
    private void setShowHideLayout(int visibility) {
        layoutChangePassword.setVisibility(visibility);
        layoutLogout.setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        // The toggle rows never save anything here; setChecked triggers the switch's own checked
        // listener, which writes to session.
        switch (view.getId()) {
            case R.id.layoutNotification:
                if (notificationOnOff.isChecked())
                    notificationOnOff.setChecked(false);
                else
                    notificationOnOff.setChecked(true);
                break;
            case R.id.layoutRTL:
                if (rtlOnOff.isChecked())
                    rtlOnOff.setChecked(false);
                else
                    rtlOnOff.setChecked(true);

                // Runs after the flip, so the new RTL value is already saved by the time the
                // restart dialog appears.
                restartApp();
                break;
            case R.id.layoutPIPMode:
                if (pipOnOff.isChecked())
                    pipOnOff.setChecked(false);
                else
                    pipOnOff.setChecked(true);
                break;
            case R.id.layoutPIPError:
                // Opens the picture-in-picture guide through Utils.openStore with the flag false.
                Utils.openStore(getContext(), "https://developer.android.com/guide/topics/ui/picture-in-picture#best", false);
                break;
            case R.id.layoutChangePassword:
                // new Handler() binds to the main looper because onClick runs on the UI thread;
                // getActivity() is read when the runnable runs 250 ms later, not at the time of
                // the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Screens.showCustomScreen(getActivity(), ChangePasswordActivity.class);
                    }
                }, 250);
                break;
            case R.id.layoutRateApp:
                // Passes this app's own package name, so the rating page is the one for this app.
                Utils.openAppStore(getContext(), getActivity().getPackageName());
                break;
            case R.id.layoutShare:
                Utils.shareApp(getActivity());
                break;
            case R.id.layoutAbout:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Screens.showCustomScreen(getActivity(), AboutUsActivity.class);
                    }
                }, 250);
                break;
            case R.id.layoutPrivacyPolicy:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Screens.showCustomScreen(getActivity(), PrivacyPolicyActivity.class);
                    }
                }, 250);
                break;
            case R.id.layoutLogout:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logout();
                    }
                }, 250);
                break;
        }
    }

    /**
     * Shows a non-cancelable confirmation dialog, so it can only be closed through Yes or No; No
     * only dismisses it.
     */
    private void logout() {

        new iOSDialogBuilder(getActivity())
                .setTitle(getString(R.string.dialog_title))
                .setSubtitle(getString(R.string.dialog_message))
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener(getString(R.string.yes), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        // Clears everything SessionManager holds, so the switch states saved by
                        // this screen are cleared as well.
                        session.clearAll();
                        // These are static fields, so they outlive the session clear and would
                        // keep their values unless reset to 0 here.
                        Utils.LAUNCHED_AD = 0;
                        Utils.CHANNELS_ADS = 0;
                        Utils.VIDEO_SCREEN_CLOSE_AD = 0;
                        // showClearTopScreen opens LoginActivity as the new top of the back stack,
                        // so Back does not return to this screen.
                        Screens.showClearTopScreen(getContext(), LoginActivity.class);
                    }
                })
                .setNegativeListener(getString(R.string.no), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * Called after every RTL change; the dialog cannot be cancelled and has only an OK button, so
     * the only way out is relaunching MainActivity with showClearTopScreen.
     */
    private void restartApp() {

        new iOSDialogBuilder(getActivity())
                .setTitle(getString(R.string.ref_title))
                .setSubtitle(getString(R.string.ref_message))
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener(getString(R.string.ok), new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                        Screens.showClearTopScreen(getContext(), MainActivity.class);
                    }
                })
                .build().show();
    }

    /**
     * Adds nothing to the default behavior, and the switches are not re-read from session on
     * resume, only in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
