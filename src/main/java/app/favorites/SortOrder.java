package app.favorites;

public enum SortOrder
{
    ALPHABETICALLY_ASCENDING,  // Will return items in A->Z alphabetical order
    ALPHABETICALLY_DESCENDING, // Will return items in Z->A alphabetical order
    BY_DATE_ASCENDING,         // Will return items sorted from oldest to newest
    BY_DATE_DESCENDING         //Will return items sorted from newest to oldest
}
