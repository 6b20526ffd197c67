/*
 * Callback from AmuletCatalog.publish, called once per rebuild with the very list getFuGroups then
 * returns.
 */
package amulet;

import java.util.List;

import oms.mmc.fu.ui.creator.DadeFuyunItemsCreator;

/** Told when the amulet catalogue has (re)loaded: one list of rows per group. */
public interface AmuletCatalogListener {
    void onFuDataLoaded(List<List<DadeFuyunItemsCreator.DalroZaWrapper>> data);
}
