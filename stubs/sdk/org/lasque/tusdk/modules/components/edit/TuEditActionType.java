/* Stand-in for TuSDK (not available here): the modules of the multi-image editor. */
package org.lasque.tusdk.modules.components.edit;

public enum TuEditActionType {
    TypeCuter,
    TypeEdit,
    TypeSticker,
    TypeSkin,
    TypeAdjust,
    TypeAperture,
    TypeHDR,
    TypeHolyLight,
    TypeSharpness,
    TypeSmudge,
    TypeTurn,
    TypeVignette
}
