/*
 * Holds one search answer as Gson fills it, with the books and operns in two lists and the errors
 * list deciding success. Book and opern entries report fixed item types, and HistoryHeadEntity is
 * built in code with a third type, so one result list can mix all three and a multi-type adapter
 * can pick each row's layout from getItemType.
 */
package com.pelnonor.uploadstaff2.model.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search answer of /app/tune/new_list?name=: the books and the operns whose name matches,
 * {"books": [...], "operns": [...], "errors": [{"err_type", "err_no", "err_msg"}]}.
 */
public class StaffSearchModel implements Serializable {

    @SerializedName("books")
    private List<BookItemEntity> books = new ArrayList<>();

    @SerializedName("operns")
    private List<OpernItemEntity> operns = new ArrayList<>();

    /**
     * If the key is absent, this empty list stays, because Gson builds the object through its
     * no-argument constructor; an explicit null in the answer replaces it.
     */
    @SerializedName("errors")
    private List<ErrorEntity> errors = new ArrayList<>();

    public List<BookItemEntity> getBooks() {
        return books;
    }

    public List<OpernItemEntity> getOperns() {
        return operns;
    }

    public List<ErrorEntity> getErrors() {
        return errors;
    }

    /**
     * Success means there are no error entries: a null list and an empty one both count as
     * success, so a single error makes the whole answer a failure.
     */
    public boolean isSuccess() {
        return errors == null || errors.isEmpty();
    }

    public static class ErrorEntity implements Serializable {

        /**
         * Only err_msg is read; the err_type and err_no in the answer are dropped.
         */
        @SerializedName("err_msg")
        private String message;

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "ErrorEntity{err_msg='" + message + "'}";
        }
    }

    public static class BookItemEntity implements SearchItem, Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("cover_pic")
        private String coverPic;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        /**
         * The value 10001 marks a book row and must stay distinct from the opern (10002) and head
         * (10003) values, since the adapter picks the layout by this number.
         */
        @Override
        public int getItemType() {
            return 10001;
        }
    }

    public static class OpernItemEntity implements SearchItem, Serializable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("author")
        private String author;

        /**
         * Selection state of the result list, not part of the answer.
         */
        private transient boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int getItemType() {
            return 10002;
        }
    }

    /**
     * Section head above the books or the operns of a result.
     */
    public static class HistoryHeadEntity implements SearchItem {

        /**
         * Fixed at construction and never filled from JSON; unlike the entries, this head is not
         * Serializable.
         */
        private final String title;

        public HistoryHeadEntity(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getItemType() {
            return 10003;
        }
    }
}
