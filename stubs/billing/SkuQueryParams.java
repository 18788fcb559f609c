// Stand-in for Play Billing's SkuDetailsParams.
package billing;

import java.util.List;

public class SkuQueryParams {
    public String skuType;
    public List skuList;
}
