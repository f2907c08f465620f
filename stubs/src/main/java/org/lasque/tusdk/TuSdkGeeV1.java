/*
 * Stand-in for TuSDK (a camera and photo-editing SDK with no Maven artifact): the component entry points. The album gives the device's picture (see
 * CameraHelper) or, without one, finishes with no result (a cancel); the multi-tool editor is
 * TuEditMultipleComponent.
 */
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

public final class TuSdkGeeV1 {

    private TuSdkGeeV1() {
    }

    public static TuSdkComponent albumCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new AlbumComponent(delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity,
            TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(TuFragment fragment,
            TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(fragment.getActivity(), delegate);
    }

    private static final class AlbumComponent extends TuSdkComponent {

        AlbumComponent(TuSdkComponentDelegate delegate) {
            super(delegate);
        }

        @Override
        public TuSdkComponent showComponent() {
            File picture = CameraHelper.pictureFile();
            notifyComponentFinished(picture != null ? TuSdkResult.fromFile(picture) : null, null, null);
            return this;
        }
    }
}
