package billing;

import java.util.List;

/** Receives the purchases the user owns. */
public interface PurchasesQueryListener {
    void processPurchases(List purchases);
}
