/*
 * Acts as a launch-only router: it makes sure the database exists, prepares backup support, opens
 * either the metrics screen or the configuration screen depending on whether setup is finished,
 * then finishes itself.
 */
package com.mirazo.pedometer;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mirazo.pedometer.backup.BackupUtil;
import com.mirazo.pedometer.db.MaipoDBOpenHelper;

/**
 * 最初に開始されるActivity
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent;
        super.onCreate(savedInstanceState);

        // ここでデータベースを作成する
        MaipoDBOpenHelper helper = new MaipoDBOpenHelper(this, null);
        // Opening a writable database is what makes the helper create or upgrade the schema; the
        // handle is closed right away.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.close();

        BackupUtil.prepare(this);

        AppStatus appStatus = AppStatus.instance(this);
        if ( appStatus.isConfigurationFinished() ) {
            intent = new Intent(this, MetricsActivity.class);
        } else {
            intent = new Intent(this, AppConfigurationActivity.class);
        }
        startActivity(intent);
        // Finishing removes this router from the back stack, so pressing Back on the next screen
        // does not return here.
        finish();
    }

}
