/*
 * A callback that receives the int position of a selected item.
 */
package com.fenmefen.fenmefen.fragment.adapter;

public interface PositionListener {
    void onPositionSelected(int position);
}
