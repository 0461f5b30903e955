package com.pelnonor.uploadstaff2.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of staff books from /app/tune/new_list: {"books": [...], "errors": []}.
 */
public class StaffBookListModel extends ApiResponse {

    @SerializedName("books")
    private List<BookModel> books = new ArrayList<>();

    public List<BookModel> getBooks() {
        return books;
    }

    public void setBooks(List<BookModel> books) {
        this.books = books;
    }

    public static class BookModel implements Serializable {

        /**
         * Numeric id sent as a string; the library screen parses it to open the book.
         */
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        /**
         * Cover path, relative to the image service or a full URL.
         */
        @SerializedName("cover_pic")
        private String coverPic;

        /**
         * True when the student has used this book before; the row then shows its flag.
         */
        @SerializedName("is_history")
        private boolean history;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public void setCoverPic(String coverPic) {
            this.coverPic = coverPic;
        }

        public boolean isHistory() {
            return history;
        }

        public void setHistory(boolean history) {
            this.history = history;
        }

        @Override
        public String toString() {
            return "BookModel{id='" + id + "', name='" + name + "', cover_pic='" + coverPic
                    + "', is_history=" + history + '}';
        }
    }
}
