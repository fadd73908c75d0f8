package com.dratefen.dms.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.dratefen.dms.app.model.StorageStoInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Storage and shop transfers, stock status and stock select, from the left menu. */
public class TransferJobsTest extends AppDriver {

    @Test
    public void transferListSwitchesBetweenDepartureAndDestination() {
        StorageStoListActivity list = menu(login("dms01", "dms01pass"), R.string.common_menu_storage_sto, StorageStoListActivity.class);
        click(list, R.id.storageStoListStorageButton);
        choose(list, "Main warehouse");
        click(list, R.id.storageStoListSearchButton);
        assertEquals("[RS0001, RS0002, RS0003]", docNos(list).toString());

        click(list, R.id.storageStoListStorageTypeButton);
        choose(list, list.getString(R.string.store_release_destination_storage));
        click(list, R.id.storageStoListSearchButton);
        assertEquals("[RS0004]", docNos(list).toString());
    }

    private static List<String> docNos(StorageStoListActivity list) {
        waitFor("the list", () -> list.findViewById(R.id.storageStoListCountLayout).getVisibility() == View.VISIBLE);
        ListView rows = list.findViewById(R.id.storageStoListListView);
        List<String> docNos = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            docNos.add(((StorageStoInfo) rows.getAdapter().getItem(i)).getRstoDocNo());
        }
        return docNos;
    }
}
