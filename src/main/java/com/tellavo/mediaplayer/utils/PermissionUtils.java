/*
 * Checks runtime permissions and, when some are missing, requests them through a headless child
 * fragment. requestPermission adds a RequestFragment carrying the listener, the message and the
 * permission list; that fragment asks the system in onCreate, then removes itself in the result
 * callback and reports consent or rejection.
 */
package com.tellavo.mediaplayer.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    public static final String[] writeReadPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String writeReadPermissionDescribe = "读取本地视频和音频需要存储权限，请在设置中允许";

    public interface OnGrantedListener {
        void onConsent();

        void onReject();
    }

    /**
     * Returns true only if every permission is granted; an empty list yields true.
     */
    public static boolean isAllAccredit(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已授权直接回调；否则通过挂在 fragment 下的请求页向系统申请，结果回调给 listener，拒绝时提示 describe
     */
    public static void requestPermission(Fragment fragment, OnGrantedListener listener, String describe, String... permissions) {
        if (isAllAccredit(fragment.getContext(), permissions)) {
            // In this branch the callback runs synchronously, before requestPermission returns; in
            // the other branch it comes later, from the result callback.
            listener.onConsent();
            return;
        }
        RequestFragment request = new RequestFragment();
        request.listener = listener;
        request.describe = describe;
        request.permissions = permissions;
        // commitAllowingStateLoss keeps this from throwing if the host's state has already been
        // saved.
        fragment.getChildFragmentManager().beginTransaction().add(request, "permission").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        private OnGrantedListener listener;
        private String describe;
        private String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are not kept in a Bundle, so retaining the instance keeps listener and
            // permissions across configuration changes while the system dialog is open.
            setRetainInstance(true);
            // Request code 1 is not checked in the result callback.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment is single-use and removes itself as soon as the answer arrives.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Rechecks the actual grant state instead of reading grantResults; this permissions
            // parameter shadows the field.
            if (isAllAccredit(getContext(), permissions)) {
                listener.onConsent();
            } else {
                ToastUtil.show(getContext(), describe);
                listener.onReject();
            }
        }
    }
}
