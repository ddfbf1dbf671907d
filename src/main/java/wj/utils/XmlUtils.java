/*
 * Looks up one product in the saved plist by walking it with a pull parser and tracking element
 * depth. It remembers the latest product key and collects string values only while inside the
 * wanted product's dict. It builds an IapInfo when that dict closes. A missing file, an absent
 * product or any read error gives null.
 */
package wj.utils;

import android.content.Context;
import android.util.Xml;

import com.fenvabex.utils.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the product list (store/productInfo.plist) that WJIapSync saved:
 * {@code <plist><dict>} then, per product, {@code <key>PRODUCT_ID</key><dict>} with the
 * keys name, description and price, each followed by its {@code <string>}.
 */
public class XmlUtils {

    private static final String IAP_FILE = "store/productInfo.plist";

    private final Context context;

    private XmlUtils(Context context) {
        this.context = context;
    }

    /**
     * Builds a new reader on each call, and readers share no state besides the file.
     */
    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    /** WJUtils saves the list in the external files folder for Unity, else in the files folder. */
    private File getIapFile() {
        // getExternalFilesDir can return null when shared storage is unavailable; then, or when
        // the file is absent there, the internal files folder is used.
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir, IAP_FILE);
        if (dir == null || !file.exists()) {
            file = new File(context.getFilesDir(), IAP_FILE);
        }
        return file;
    }

    /**
     * @return the product's info, or null when the list is missing or does not hold the product
     */
    public IapInfo getIapInfoByPID(String pid) {
        File file = getIapFile();
        // A null pid or a missing file returns null without opening anything.
        if (pid == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String productId = null;
            String key = null;
            Map<String, String> fields = new HashMap<String, String>();
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                // plist (depth 1) > dict (2) > product key and dict (3) > field key and string (4)
                int depth = parser.getDepth();
                if (event == XmlPullParser.START_TAG) {
                    if ("key".equals(parser.getName())) {
                        if (depth == 3) {
                            // Each product key at depth 3 replaces productId, so values are
                            // collected only between the wanted product's key and the end of its
                            // dict.
                            productId = parser.nextText();
                        } else {
                            key = parser.nextText();
                        }
                    } else if (depth == 4 && "string".equals(parser.getName()) && pid.equals(productId)) {
                        // nextText leaves the parser on the closing tag, so the next loop step
                        // moves past it; e.g. <key>price</key><string>0.99</string> stores price
                        // as "0.99".
                        fields.put(key, parser.nextText());
                    }
                } else if (event == XmlPullParser.END_TAG && depth == 3 && pid.equals(productId)
                        && "dict".equals(parser.getName())) {
                    // Returns at the wanted product's own closing dict; any field it lacked stays
                    // null in the result.
                    return new IapInfo(pid, fields.get("name"), fields.get("description"), fields.get("price"));
                }
            }
        } catch (Exception e) {
            // Parse and I/O errors are logged and fall through to the null result.
            LogUtils.E("read iap info failed: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    // A failure to close is ignored because the result is already decided.
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Immutable record of one product; name, description or price may be null when the list lacked
     * that key.
     */
    public static class IapInfo {

        private final String productID;
        private final String productName;
        private final String productDescription;
        private final String productPrice;

        IapInfo(String productID, String productName, String productDescription, String productPrice) {
            this.productID = productID;
            this.productName = productName;
            this.productDescription = productDescription;
            this.productPrice = productPrice;
        }

        public String getProductID() {
            return productID;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public String getProductPrice() {
            return productPrice;
        }
    }
}
