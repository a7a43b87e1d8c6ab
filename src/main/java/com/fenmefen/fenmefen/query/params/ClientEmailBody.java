package com.fenmefen.fenmefen.query.params;

/**
 * Request body carrying one client email.
 */
public class ClientEmailBody {
    private String email;

    public ClientEmailBody(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Escape characters that would otherwise break out of the JSON string
        String escaped = email == null ? null : email.replace("\\", "\\\\").replace("\"", "\\\"");
        // A null email yields the bare word null inside quotes.
        return "{\"client\" : { \"email\" : \""+escaped+"\" }}";
    }

}
