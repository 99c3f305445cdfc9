/*
 * Wraps a nested Ticket that holds the ticket string and the user secret key; ticket stays null
 * until set.
 */
package cn.taldazo.cssdk.api.account;

import cn.taldazo.cssdk.api.BaseResponse;

public class UserTicketResponse extends BaseResponse {

    public Ticket ticket;

    public static class Ticket {

        public String ticket;

        public String userSecretKey;

        public String getTicket() {
            return ticket;
        }

        public String getUserSecretKey() {
            return userSecretKey;
        }
    }
}
