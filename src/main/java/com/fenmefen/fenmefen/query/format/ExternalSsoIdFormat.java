/*
 * Renders an SSO id's raw value with String.valueOf, as the value of SearchQuery's loaded_ids
 * entries.
 */
package com.fenmefen.fenmefen.query.format;

import com.fenmefen.fenmefen.api.dt.ExternalSsoId;

public final class ExternalSsoIdFormat {
    public static String format(ExternalSsoId external_sso_id) {
        return String.valueOf(external_sso_id.getExternalSsoId());
    }
}
