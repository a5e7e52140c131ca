/*
 * Gson target for the data part of the wallet reply. The nested Wallet holds the totals, each as a
 * String, and transactions holds the listed movements; Gson leaves either one null when the reply
 * lacks its key.
 */
package io.galvafen.huoyun.bean;

import java.util.List;

/**
 * data of api/v2/wallet: the wallet totals and a page of transactions.
 */
public class WalletTransactionData {
    private Wallet wallet;
    private List<WalletTransaction> transactions;

    public Wallet getWallet() {
        return wallet;
    }

    public List<WalletTransaction> getTransactions() {
        return transactions;
    }

    /**
     * Static, so Gson can build it without an enclosing WalletTransactionData instance.
     */
    public static class Wallet {
        private String balance_yuan;
        private String agency_fee;
        private String deposit;
        private String reward;
        private String refund;

        public String getBalance_yuan() {
            return balance_yuan;
        }

        public String getAgency_fee() {
            return agency_fee;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getReward() {
            return reward;
        }

        public String getRefund() {
            return refund;
        }
    }
}
