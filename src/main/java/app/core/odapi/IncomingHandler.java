package app.core.odapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

/**
 * Answers the applications bound to the Open Dictionary API service. A request's data holds what StartTranslateActivity
 * gets as extras ("client", "query" and "value", the word); the answer goes to the request's replyTo with the request's
 * what and, in arg1, the activity's result code: 10 the selected direction has an article for the word, 11 no usable
 * direction, 14 the word isn't found, RESULT_CANCELED a request without them, with an empty word, or when the catalogue
 * has the application show the words in its share screen ("launch" mode)
 */
public class IncomingHandler extends Handler
{
    public IncomingHandler()
    {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg)
    {
        Bundle data = msg.getData();
        String word = data.getString("value");
        int resultCode = Activity.RESULT_CANCELED;
        if (data.containsKey("client") && data.containsKey("query") && !TextUtils.isEmpty(word) && OdapiState.colorTheme != null)
        {
            Catalog catalog = OdapiState.context != null ? PDAHPCDataParser.getCatalog(OdapiState.context) : null;
            if (catalog == null || !"launch".equals(catalog.getOdapiSupportMode()))
            {
                resultCode = 11;
                DictionaryAndDirection direction = OdapiState.getDirection();
                if (direction != null && OdapiState.getDirections().contains(direction))
                {
                    resultCode = OdapiState.searcher.find(direction.mDictionaryId, direction.mDirection, word) != null ? 10 : 14;
                }
            }
        }
        if (msg.replyTo != null)
        {
            try
            {
                msg.replyTo.send(Message.obtain(null, msg.what, resultCode, 0));
            }
            catch (RemoteException ignored)
            {
            }
        }
    }
}
