/*
 * Declares three setup hooks an activity implements: parameters, data from a Bundle, and view
 * observers.
 */
package de.solmemex.browser.vo.base;

import android.os.Bundle;

public interface IBaseActivity {

    void initParam();

    void initData(Bundle bundle);

    void initViewObservable();

}
