/*
 * Stand-in for the payment service behind the group quota purchase's pay page (no real payment
 * service is reachable here). The backend hands it an order; it serves a page showing that order
 * and answers that it is unpaid: nothing a user does here pays it. Only a test's own call to
 * markPaid reports an order paid, which runs the backend's paid handler once.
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
        final Runnable onPaid;
        volatile boolean paid;

        Payment(String orderNo, String subject, int amountFen, Runnable onPaid) {
            this.orderNo = orderNo;
            this.subject = subject;
            this.amountFen = amountFen;
            this.onPaid = onPaid;
        }
    }

    private static final Map<String, Payment> payments = new ConcurrentHashMap<>();

    private AuthPayGateway() {
    }

    static void install() {
        BackendStandIn.route("GET", "pay/([^/]+)\\.html", AuthPayGateway::page);
    }

    /** Takes an order to be paid and answers the address of its pay page (on the server asked at). */
    static String open(HttpUrl server, String orderNo, String subject, int amountFen, Runnable onPaid) {
        payments.put(orderNo, new Payment(orderNo, subject, amountFen, onPaid));
        return server.newBuilder().encodedPath("/v1/pay/" + orderNo + ".html").query(null).build().toString();
    }

    /** For tests only: reports the order paid (once). */
    public static void markPaid(String orderNo) {
        Payment p = payments.get(orderNo);
        if (p == null) throw new IllegalArgumentException("no such order: " + orderNo);
        synchronized (p) {
            if (p.paid) return;
            p.paid = true;
        }
        p.onPaid.run();
    }

    private static Object page(BackendStandIn.Req r) {
        Payment p = payments.get(r.match.group(1));
        if (p == null) throw new BackendStandIn.Fail(404, "no such order");
        String html = "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + "<p>订单号：" + p.orderNo + "</p><p>" + p.subject.replace("<", "&lt;") + "</p>"
                + "<p>金额：¥" + String.format("%.2f", p.amountFen / 100.0) + "</p>"
                + "<p>状态：" + (p.paid ? "已支付" : "未支付") + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
