/*
 * Runs one payment round against the gateway named by the arguments. It builds Settings, a card
 * and an order into a SaleTransaction, sends the sale and checks the returned payment hash. It
 * then queries the status of the same payment and voids it. Every step goes through one
 * Transaction service. The status and void reuse the payment_uuid read from the sale's result, so
 * they only make sense once the sale has been answered with one.
 */
import com.norsalix.sdk.base.Response;
import com.norsalix.sdk.entities.TransactionResult;
import com.norsalix.sdk.models.Card;
import com.norsalix.sdk.models.Order;
import com.norsalix.sdk.models.Settings;
import com.norsalix.sdk.requests.SaleTransaction;
import com.norsalix.sdk.requests.StatusTransaction;
import com.norsalix.sdk.requests.VoidTransaction;
import com.norsalix.sdk.services.Transaction;

/** A sale, its payment-hash check, its status and its void. Arguments: ENDPOINT KEY HASH. */
public class Example {
    /**
     * args must hold the endpoint, key and hash in that order; with fewer than three, an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void main(String[] args) throws Exception {
        Settings settings = new Settings();
        settings.endpoint = args[0];
        settings.auth_key = args[1];
        settings.auth_hash = args[2];
        settings.auth_user = "example-user";
        Transaction service = new Transaction(settings);

        Card card = new Card();
        card.number = "4111111111111111";
        card.cvv2 = "123";
        card.cardholder = "Ana Reyes";
        card.expire_month = 12;
        card.expire_year = 2035;
        Order order = new Order();
        order.id = "EXAMPLE-1";
        order.currency = "HNL";
        order.amount = 250;
        SaleTransaction sale = new SaleTransaction();
        sale.setCard(card);
        sale.setOrder(order);

        Response response = service.doSale(sale);
        System.out.println("sale: " + response.toJson());
        TransactionResult result = TransactionResult.fromResponse(response);
        // sale.order_amount is the text setOrder made from the order amount, so 250 is passed as
        // "250.00".
        System.out.println("payment hash holds: " + service.verifyPaymentHash(result.payment_hash, order.id, sale.order_amount));

        StatusTransaction status = new StatusTransaction();
        status.payment_uuid = result.payment_uuid;
        System.out.println("status: " + service.getStatus(status).toJson());

        VoidTransaction cancel = new VoidTransaction();
        cancel.payment_uuid = result.payment_uuid;
        cancel.void_reason = "Example over";
        cancel.void_signature = "example-signature";
        System.out.println("void: " + service.doVoid(cancel).toJson());
    }
}
