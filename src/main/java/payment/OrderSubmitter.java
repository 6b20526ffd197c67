/*
 * Stores the services of one paid order in two places: as order rows through OrderDao, and on the
 * buying contact through ContactDao. Each service becomes its own OrderWrapper sharing the server
 * order id, contact id and module. If ContactDao finds no contact, the order rows are still saved
 * but no contact is updated.
 */
package payment;

import android.content.Context;

import com.talvavan.pay.model.ServiceModel;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

import dao.ContactDao;
import dao.OrderDao;

/** Records the services of a paid order on the contact it was bought for, so its pages unlock. */
public class OrderSubmitter {

    public static void submitOrder(Context context, List<ServiceModel> services, String serverId, String contactId, String module) {
        List<OrderWrapper> orders = new ArrayList<>();
        for (ServiceModel service : services) {
            OrderWrapper order = new OrderWrapper();
            order.setContactId(contactId);
            order.setOrderId(serverId);
            order.setAppId(module);
            order.setService(service.getName());
            // Service params, when present, are kept as their toString text; absent params leave
            // the field null.
            order.setExtendInfo(service.getParams() == null ? null : service.getParams().toString());
            orders.add(order);
        }
        OrderDao.getInstance(context).saveAll(orders);
        ContactDao contacts = ContactDao.getInstance(context);
        ContactWrapper contact = contacts.queryExact(contactId);
        if (contact != null) {
            // Copies the contact's existing orders, or starts empty, so the new ones go after them
            // before the contact is saved.
            List<OrderWrapper> all = contact.getOrders() == null ? new ArrayList<>() : new ArrayList<>(contact.getOrders());
            all.addAll(orders);
            contact.setOrders(all);
            contacts.save(contact);
        }
    }
}
