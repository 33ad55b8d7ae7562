package com.valleza.www.pambashareways.third_party;

/**
 * Start-up version check. For now only its listener: the activities implement it and offer the
 * update when onUpdateNeeded is called with the store address.
 */
public class ForceUpdateChecker {

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }
}
