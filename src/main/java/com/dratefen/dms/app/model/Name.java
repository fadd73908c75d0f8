/*
 * Contract for list items that show a display name and carry a code.
 */
package com.dratefen.dms.app.model;

public interface Name {
    public String getName();
    public String getCode();
}
