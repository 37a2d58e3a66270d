package com.rennotix.autochesstools.view.banner.holder;

/**
 * Makes a holder for each banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
