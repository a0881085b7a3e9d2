/*
 * Base activity that turns runtime permission grants into calls to annotated methods. A subclass
 * action calls checkPermissions; if any permission is missing, it requests them and throws
 * PermissionDeniedException to stop that action. When the system replies,
 * onRequestPermissionsResult runs the public no-argument method whose PermissionAnnotation
 * requestCode matches, which reruns the guarded action. If any permission was refused, it calls
 * onPermissionDenied.
 */
package com.lanmelix.mobdoc.doc.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Desc: 请求权限基类
 */

public class PermissionHandlerActivity extends FragmentActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, is ignored.
        if (grantResults.length < 1) {
            return;
        }
        boolean granted = true;
        for (int result : grantResults) {
            // -1 is PERMISSION_DENIED; one refused permission fails the whole request.
            if (result == -1) {
                granted = false;
                break;
            }
        }
        //返回结果后处理
        try {
            if (granted) {
                // getMethods returns only public methods, inherited ones included, so handlers
                // must be public; the first match is invoked with no arguments.
                Method[] methods = this.getClass().getMethods();
                method:
                for (Method method : methods) {
                    if (method.isAnnotationPresent(PermissionAnnotation.class)) {
                        if (method.getAnnotation(PermissionAnnotation.class).requestCode() == requestCode) {
                            method.invoke(this);
                            break method;
                        }
                    }
                }
            } else {
                onPermissionDenied(requestCode);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // A handler that calls checkPermissions again may throw PermissionDeniedException,
            // which is only printed. Any other cause is rethrown, and the catch clauses below do
            // not catch it.
            if (!(e.getCause() instanceof PermissionDeniedException)) {
                throw new RuntimeException(e.getCause());
            }
            e.printStackTrace();
        } catch (RuntimeException e) {
            // Reflection errors such as a handler that takes arguments are only printed.
            e.printStackTrace();
        }
    }

    private boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns normally only when every permission is already granted.
     */
    public final void checkPermissions(int requestCode, String... permissions) throws PermissionDeniedException {
        if (!hasPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            throw new PermissionDeniedException(requestCode);
        }
    }

    protected void onPermissionDenied(int requestCode) {

    }

    public static boolean isPermissionGranted(String permission) {
        // Checks through the context from AppManager.initImageLoader(), so no activity instance is
        // needed.
        return ContextCompat.checkSelfPermission(AppManager.initImageLoader(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
