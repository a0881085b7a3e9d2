/*
 * Base dialog fragment for runtime permissions. A subclass calls requestPermissionsChecked; if a
 * permission is missing, it asks the system and throws PermissionDeniedException so the caller
 * stops. When the answer arrives and every permission was granted, the public no-argument method
 * whose PermissionAnnotation has the same request code is invoked by reflection; otherwise
 * onPermissionDenied runs.
 */
package com.lanmelix.mobdoc.doc.fragment;

import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.lanmelix.mobdoc.doc.R;
import com.lanmelix.mobdoc.doc.annotation.PermissionAnnotation;
import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.error.PermissionDeniedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionHandlerDialogFragment extends DialogFragment {

    /**
     * Handle granted permission: the method annotated with the matching request code
     * is invoked. If any result is denied, {@link #onPermissionDenied(int)} is called.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as on a cancelled request, calls neither handler.
        if (grantResults.length < 1) {
            return;
        }
        boolean authorized = true;
        // One denial fails the whole request: results {GRANTED, DENIED} lead to
        // onPermissionDenied.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                authorized = false;
                break;
            }
        }
        try {
            if (authorized) {
                // getMethods lists only public methods, so handlers must be public; a handler with
                // parameters makes invoke throw IllegalArgumentException, which the last catch
                // prints.
                Method[] methods = getClass().getMethods();
                for (Method md : methods) {
                    if (md.isAnnotationPresent(PermissionAnnotation.class)) {
                        PermissionAnnotation permissionA = md.getAnnotation(PermissionAnnotation.class);
                        if (permissionA.requestCode() == requestCode) {
                            md.invoke(this);
                            break;
                        }
                    }
                }
            } else {
                onPermissionDenied(requestCode);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // A PermissionDeniedException from the handler is only logged; any other cause is
            // rethrown wrapped and leaves this method.
            if (!(e.getCause() instanceof PermissionDeniedException)) {
                throw new RuntimeException(e.getCause());
            }
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param p permissions
     * @return if all permissions have been granted
     */
    private boolean hasPermissions(String... p) {
        for (String str : p) {
            if (ContextCompat.checkSelfPermission(getActivity(), str) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public final void requestPermissionsChecked(int requestCode, String... permissions) throws PermissionDeniedException {
        // With no attached activity nothing is requested and the method returns normally.
        if (getActivity() != null && !hasPermissions(permissions)) {
            requestPermissions(permissions, requestCode);
            // Thrown after requesting so the caller's remaining code is skipped until the result
            // arrives.
            throw new PermissionDeniedException(requestCode);
        }
    }

    /**
     * Called when any of the requested permissions has been denied.
     */
    protected void onPermissionDenied(int requestCode) {
        // Uses the object from AppManager.initImageLoader() as the Context for the string and the
        // toast.
        String msg = AppManager.initImageLoader().getString(R.string.has_canceled);
        Toast.makeText(AppManager.initImageLoader(), msg, Toast.LENGTH_SHORT).show();
    }

}
