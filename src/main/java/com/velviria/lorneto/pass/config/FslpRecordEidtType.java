/*
 * Carries two booleans set at construction; the fields stay public and writable, so any holder of
 * an event can change what later readers see.
 */
package com.velviria.lorneto.pass.config;

/** The records screen's edit switch (event): whether rows are in edit mode, whether the edit title shows. */
public class FslpRecordEidtType {
    public boolean isEidt;
    public boolean isVisibility;

    public FslpRecordEidtType(boolean isEidt, boolean isVisibility) {
        this.isEidt = isEidt;
        this.isVisibility = isVisibility;
    }
}
