/*
 * Requests the address book through the v2 API version, always with id 0 and so without a team id.
 */
package com.lanmelix.mobdoc.doc.request;

public class WorkingTeamAddressBookV2Request extends WorkingTeamAddressBookRequest {

    public WorkingTeamAddressBookV2Request() {
        super(0);
    }

    @Override
    protected String getApiVersion() {
        return "v2/";
    }
}
