package com.norlemex.illdvm.baijiacaifu;

import android.os.Environment;
import android.util.Log;

import com.jalneno.stocklib.StockIndex;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * Download callback: the parent stores the file under the given directory and name, then the JSON
 * k-line data is run through the indicator.
 */
class SettingActivity$1 extends FileCallBack {
    final SettingActivity this$0;
    /**
     * Defaults to 0 unless set by the creator. It selects which dataN.txt file is read and tags
     * the log lines.
     */
    int index;

    SettingActivity$1(SettingActivity activity, String path, String name ) {
        super( path, name);
        this$0 = activity;
    }

    @Override
    public void onError( Call call, Exception ex, int id ) {
    }

    @Override
    public void onResponse( File file, int id ) {
        try {
            // Shares the activity's timing fields with the other callbacks, so overlapping
            // downloads overwrite each other's values.
            this$0.fileElapsed = System.currentTimeMillis() - this$0.fileRequestStartTime;
            System.out.println( ( this.index ) + "TXT耗时：" + this$0.fileElapsed );
        } catch ( Exception e ) {
        }
        Log.e( this$0.text, "onResponse :" + file.getAbsolutePath() );
        // Reads a fixed path built from index under the external storage root, not the file passed
        // in. The downloaded file is only processed if it was saved exactly there, e.g. index 3
        // reads ".../data3.txt".
        String baseDirX1min = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "data" +
                this.index + ".txt";
        try
        {
            FileInputStream fis2 = new FileInputStream( baseDirX1min );
            // Reads the whole file in one call sized by available(). The bytes are decoded with
            // the platform default charset.
            byte[] buffer2 =new byte[ fis2.available()];
            fis2.read( buffer2);
            fis2.close();
            //new String( buffer)是字节转换为字符串
            String str2 =new String( buffer2);
            JSONArray gupiaos = new JSONArray( str2);
            System.out.println( ( this.index) + "gupiaos.length()=" + gupiaos.length());
            this$0.loopStartTime = System.currentTimeMillis();
            // Each element needs SecurityID and a string-encoded kline array, with rows laid out
            // as in the activity's handler.
            for ( int i = 0; i < gupiaos.length(); i++ ) {
                String securityID = gupiaos.getJSONObject( i).getString( "SecurityID");
                JSONArray jsonArray = new JSONArray( gupiaos.getJSONObject( i).getString( "kline"));
                double[] pInHigh = new double[ jsonArray.length()];
                double[] pInOpen = new double[ jsonArray.length()];
                double[] pInLow = new double[ jsonArray.length()];
                double[] pInClose = new double[ jsonArray.length()];
                double[] pOut1 = new double[ jsonArray.length()];
                double[] pOut2 = new double[ jsonArray.length()];
                double[] pOut3 = new double[ jsonArray.length()];
                double[] pOut4 = new double[ jsonArray.length()];
                double[] pOut5 = new double[ jsonArray.length()];
                double[] pOut6 = new double[ jsonArray.length()];
                double[] pOut7 = new double[ jsonArray.length()];
                double[] pOut8 = new double[ jsonArray.length()];
                double[] pOut9 = new double[ jsonArray.length()];
                double[] pOut10 = new double[ jsonArray.length()];
                double[] pOut11 = new double[ jsonArray.length()];
                double[] pOut12 = new double[ jsonArray.length()];
                double[] pOut13 = new double[ jsonArray.length()];
                for ( int j = 0; j < jsonArray.length(); j++ ) {
                    JSONArray j2 = ( JSONArray ) jsonArray.get( j);
                    pInHigh[ j] = Double.parseDouble( j2.get( 1).toString());
                    pInOpen[ j] = Double.parseDouble( j2.get( 2).toString());
                    pInLow[ j] = Double.parseDouble( j2.get( 3).toString());
                    pInClose[ j] = Double.parseDouble( j2.get( 4).toString());
                }
                // The same thirteen modes as the activity's handler. A native failure skips only
                // this security.
                try {
                    //1
                    StockIndex stockIndex1 = new StockIndex();
                    stockIndex1.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 1, pOut1);
                    //2
                    StockIndex stockIndex2 = new StockIndex();
                    stockIndex2.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 2, pOut2);
                    //3
                    StockIndex stockIndex3 = new StockIndex();
                    stockIndex3.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 3, pOut3);

                    //4
                    StockIndex stockIndex4 = new StockIndex();
                    stockIndex4.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 4, pOut4);
                    //5
                    StockIndex stockIndex5 = new StockIndex();
                    stockIndex5.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 5, pOut5);
                    //6
                    StockIndex stockIndex6 = new StockIndex();
                    stockIndex6.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 6, pOut6);
                    //7
                    StockIndex stockIndex7 = new StockIndex();
                    stockIndex7.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 7, pOut7);
                    //8
                    StockIndex stockIndex8 = new StockIndex();
                    stockIndex8.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 8, pOut8);
                    //9
                    StockIndex stockIndex9 = new StockIndex();
                    stockIndex9.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 9, pOut9);
                    //10
                    StockIndex stockIndex10 = new StockIndex();
                    stockIndex10.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 10, pOut10);
                    //11
                    StockIndex stockIndex11 = new StockIndex();
                    stockIndex11.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 11, pOut11);
                    //12
                    StockIndex stockIndex12 = new StockIndex();
                    stockIndex12.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 12, pOut12);
                    //13
                    StockIndex stockIndex13 = new StockIndex();
                    stockIndex13.CalcZiWuLine( pInHigh, pInOpen, pInLow, pInClose, 13, pOut13);
                } catch ( Exception e ) {
                    Log.e( "KdayFragment", "子午线调用接口出错");
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            // Any read or parse failure returns here, so the loop timing below is never recorded
            // for that file.
            return;
        }
        try {
            this$0.loopElapsed = System.currentTimeMillis() - this$0.loopStartTime;
            System.out.println( ( this.index) + "循环耗时：" + this$0.loopElapsed);
        } catch ( Exception e ) {
        }
    }
}
