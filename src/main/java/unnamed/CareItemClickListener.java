/*
 * Click handler for a care header row's icon. It opens the prenatal care add screen through the
 * adapter's activity, passing the id, lid and local captured when the row was bound.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;

class CareItemClickListener implements View.OnClickListener {

    final PgntListAdapter adapter;

    private final long id;
    private final long lid;
    private final int local;
    CareItemClickListener(final PgntListAdapter adapter, long id, long lid, int local) {
        super();
        this.adapter = adapter;
        this.id = id;
        this.lid = lid;
        this.local = local;
    }

    @Override
    public void onClick(View v) {
        PgntMainActivity.openPrenatalCareAdd(adapter.activity, id, lid, local);
    }
}
