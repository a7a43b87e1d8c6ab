/*
 * Maps a MarkerStatus and a selected flag to one of ten pin images, either as a BitmapDescriptor
 * for map markers or as a Drawable for ordinary views. State code 0 picks a free pin, 1 an
 * occupied pin, and 2 or any other code an inactive pin. Within free and occupied, the
 * direct-access flag picks the plus variant, and the selected flag picks the selected variant. The
 * two public lookups follow the same table, so changing one needs the same change in the other.
 */
package com.fenmefen.fenmefen.fragment.marker;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.fenmefen.R;
import com.fenmefen.fenmefen.UbiApp;

public final class MarkerIcons {

    /**
     * Descriptors are built once, when the class is first used, and shared by every marker that
     * shows them.
     */
    private static final BitmapDescriptor freePin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_free);
    private static final BitmapDescriptor freePlusPin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_free_plus);
    private static final BitmapDescriptor occupiedPin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_occupied);
    private static final BitmapDescriptor occupiedPlusPin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_occupied_plus);
    private static final BitmapDescriptor inactivePin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_inactive);
    private static final BitmapDescriptor freeSelectedPin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_free_selected);
    private static final BitmapDescriptor freePlusSelectedPin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_free_plus_selected);
    private static final BitmapDescriptor occupiedSelectedPin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_occupied_selected);
    private static final BitmapDescriptor occupiedPlusSelectedPin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_occupied_plus_selected);
    private static final BitmapDescriptor inactiveSelectedPin = BitmapDescriptorFactory.fromResource(R.drawable.ic_pointer_inactive_selected);

    public static BitmapDescriptor getPinIcon(MarkerStatus item, boolean selected) {
        // Example: state 1 with direct access, not selected, returns occupiedPlusPin; state 5
        // falls to default and returns the inactive pin. Inactive pins have no plus variant, so
        // the direct-access flag is not read there.
        switch (item.getStateCode()) {
            case 0: {
                boolean isDa = item.isDirectAccess();
                if (selected) {
                    return isDa ? freePlusSelectedPin : freeSelectedPin;
                } else {
                    return isDa ? freePlusPin : freePin;
                }
            }
            case 1: {
                boolean isDa = item.isDirectAccess();
                if (selected) {
                    return isDa ? occupiedPlusSelectedPin : occupiedSelectedPin;
                } else {
                    return isDa ? occupiedPlusPin : occupiedPin;
                }
            }
            case 2:
            default:
                return getInactivePin(selected);
        }
    }

    public static Drawable getPinDrawable(MarkerStatus item, boolean selected) {
        switch (item.getStateCode()) {
            case 0: {
                boolean isDa = item.isDirectAccess();
                if (selected) {
                    // Unlike the descriptors above, these Drawables are fetched from the
                    // application's resources on each call.
                    return isDa ? UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_free_plus_selected) :
                            UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_free_selected);
                } else {
                    return isDa ? UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_free_plus) :
                            UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_free);
                }
            }
            case 1: {
                boolean isDa = item.isDirectAccess();
                if (selected) {
                    return isDa ? UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_occupied_plus_selected) :
                            UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_occupied_selected);
                } else {
                    return isDa ? UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_occupied_plus) :
                            UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_occupied);
                }
            }
            case 2:
            default:
                return getInactiveDrawable(selected);
        }
    }

    private static Drawable getInactiveDrawable(boolean selected) {
        return selected ? UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_inactive_selected) :
                UbiApp.getInstance().getResources().getDrawable(R.drawable.ic_pointer_inactive);
    }

    private static BitmapDescriptor getInactivePin(boolean selected) {
        // Only the selected flag matters for inactive pins.
        return selected ? inactiveSelectedPin : inactivePin;
    }
}
