/*
 * Shared singleton holding a price and an order string, both starting empty.
 */
package elsavio.phone;

public class ThirdSdkPayData {
    public String price = "";
    public String order = "";

    public static ThirdSdkPayData me = new ThirdSdkPayData();

    public void setPayData(String strData) {
    }
}
