/*
 * Supplies the inherited web screen with the agreement page address, formed by appending a fixed
 * path to the base URL that ServerUrls returns.
 */
package com.lanmelix.mobdoc.doc.activity;

import com.lanmelix.mobdoc.doc.annotation.HandleTitleBar;
import com.lanmelix.mobdoc.doc.app.ServerUrls;

@Deprecated
@HandleTitleBar(showCancel = true, titleRes = 2131100430)
public class UserAgreementActivity extends BaseWebActivity {

    @Override
    public String getUrlExtra() {
        return ServerUrls.getBaseUrl() + "mdoctor/v1/instructions/agreement";
    }
}
