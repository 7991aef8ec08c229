/*
 * Stand-in for the payment service behind the group quota purchase's pay page (no real payment
 * service is reachable here). The backend hands it an order; it serves a page showing that order
 * and answers that it is unpaid: nothing pays it.
 */
package com.gardelia.backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public final class AuthPayGateway {

    private static final class Payment {
        final String orderNo, subject;
        final int amountFen;

        Payment(String orderNo, String subject, int amountFen) {
            this.orderNo = orderNo;
            this.subject = subject;
            this.amountFen = amountFen;
        }
    }

    private static final Map<String, Payment> payments = new ConcurrentHashMap<>();

    private AuthPayGateway() {
    }

    static void install() {
        BackendStandIn.route("GET", "pay/([^/]+)\\.html", AuthPayGateway::page);
    }

    /** Takes an order to be paid and answers the address of its pay page (on the server asked at). */
    static String open(HttpUrl server, String orderNo, String subject, int amountFen) {
        payments.put(orderNo, new Payment(orderNo, subject, amountFen));
        return server.newBuilder().encodedPath("/v1/pay/" + orderNo + ".html").query(null).build().toString();
    }

    private static Object page(BackendStandIn.Req r) {
        Payment p = payments.get(r.match.group(1));
        if (p == null) throw new BackendStandIn.Fail(404, "no such order");
        String html = "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<p>订单号：" + p.orderNo + "</p><p>" + p.subject.replace("<", "&lt;") + "</p>"
                + "<p>金额：¥" + String.format("%.2f", p.amountFen / 100.0) + "</p>"
                + "<p>状态：未支付</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
