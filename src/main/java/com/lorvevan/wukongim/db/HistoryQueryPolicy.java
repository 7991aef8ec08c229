/*
 * Builds SQL strings that page rows of message LEFT JOIN message_extra, and computes chunk bounds
 * for batched writes. pageSql turns a cursor and pull direction into a WHERE fragment and sort
 * order, then hands them to joinSql. joinSql adds the fixed deletion filter, an optional ORDER BY
 * and a LIMIT capped at MAX_PAGE. isBoundedPageSql checks a SQL string for a LIMIT.
 */
package com.lorvevan.wukongim.db;

/**
 * 全历史 / 消息表分页 SQL 策略：单次最多 {@value #MAX_PAGE} 条。
 */
public final class HistoryQueryPolicy {
    public static final int MAX_PAGE = 200;

    /** 写入分块大小。 */
    public static final int WRITE_CHUNK = 80;

    private HistoryQueryPolicy() {
    }

    public static int writeChunkSize() {
        return WRITE_CHUNK;
    }

    /**
     * The chunk end never passes end, and the sum is done in long so it cannot overflow; a
     * chunkSize below 1 takes the whole rest at once. Example: offset 160, end 200, size 80 gives
     * 240, which clamps to 200.
     */
    public static int nextChunkEnd(int offset, int end, int chunkSize) {
        if (offset >= end) return end;
        int size = chunkSize < 1 ? (end - offset) : chunkSize;
        long next = (long) offset + size;
        if (next > end) return end;
        return (int) next;
    }

    public static int clampLimit(int limit) {
        // Example: 0 becomes 1 and 500 becomes 200.
        if (limit < 1) return 1;
        return Math.min(limit, MAX_PAGE);
    }

    /** LEFT JOIN message_extra 时过滤撤回消息。 */
    public static String extraNotRevokedPred() {
        return "IFNULL(message_extra.revoke,0)=0";
    }

    /**
     * 生成 {@code message LEFT JOIN message_extra} 分页 SQL（参数占位顺序：channel_id、channel_type，有游标时再接 order_seq）。
     *
     * @param cursorSeq  0 表示首页；否则为游标 order_seq
     */
    public static String pageSql(
            String messageColumns,
            String extraColumns,
            long cursorSeq,
            boolean inclusive,
            int pullMode,
            int limit
    ) {
        String cursorCond = "";
        String order = "DESC";
        // A cursorSeq of 0 or less adds no cursor condition and returns the newest rows first;
        // pullMode 0 walks toward older seqs, and any other value walks toward newer seqs in
        // ascending order.
        if (cursorSeq > 0) {
            if (pullMode == 0) {
                cursorCond = inclusive ? " AND message.order_seq<=?" : " AND message.order_seq<?";
            } else {
                cursorCond = inclusive ? " AND message.order_seq>=?" : " AND message.order_seq>?";
                order = "ASC";
            }
        }
        return joinSql(
                messageColumns,
                extraColumns,
                "message.channel_id=? AND message.channel_type=? AND message.type<>0 AND message.type<>99" + cursorCond,
                "IFNULL(message_extra.is_mutual_deleted,0)=0",
                "message.order_seq " + order,
                limit
        );
    }

    public static String joinSql(
            String messageColumns,
            String extraColumns,
            String whereClause,
            String extraWhere,
            String orderBy,
            int limit
    ) {
        String sql = "SELECT " + messageColumns + "," + extraColumns
                + " FROM message LEFT JOIN message_extra ON message.message_id=message_extra.message_id WHERE "
                + whereClause + " AND message.is_deleted=0 AND " + extraWhere;
        if (orderBy != null && !orderBy.isEmpty()) {
            sql += " ORDER BY " + orderBy;
        }
        // A limit of 0 or less leaves out LIMIT entirely.
        if (limit > 0) {
            sql += " LIMIT " + clampLimit(limit);
        }
        return sql;
    }

    public static boolean isBoundedPageSql(String sql) {
        if (sql == null || sql.isEmpty()) return false;
        // Lower-casing makes the check case-insensitive; joinSql's " LIMIT 200" passes it.
        String lower = sql.toLowerCase();
        return lower.contains(" limit ") && !lower.contains("select * from (");
    }
}
