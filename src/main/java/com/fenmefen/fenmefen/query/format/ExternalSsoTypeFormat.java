/*
 * Renders an SSO type with String.valueOf, so a null type gives the text null.
 */
package com.fenmefen.fenmefen.query.format;

import com.fenmefen.fenmefen.api.dt.ExternalSsoType;

public final class ExternalSsoTypeFormat {
    public static String format(ExternalSsoType external_sso_type) {
        return String.valueOf(external_sso_type);
    }
}
