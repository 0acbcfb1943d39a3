package adapter;

/**
 * What the rows of a RentListAdapter ask of their page: a row's details, the full list in place
 * of the shortened one (the "more" row), and the load state of the page.
 */
public interface RentListActions {
    void onLoadStart();

    void onLoadEnd();

    void onLoadError();

    void showRowDetail(String listType, int index);

    void onRowsReset(String listType);
}
