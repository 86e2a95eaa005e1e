package com.melrodor.android.listner;

/**
 * Told by the reader's last page which way to go: "Next" (next article) or "Back" (previous).
 */
public interface MagazineNextBackListner {
    void OnClickMagazineNextBack(String str);
}
