/*
 * Show and hide contract for the loading dialog that both base activities implement.
 */
package com.calrevo.hk.common.ui.base;

public interface LoadingService {

    void showLoadingDialog();
    void hideLoadingDialog();



}
