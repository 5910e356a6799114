/*
 * One page of report history: paging position, optional links to neighbouring pages, and that
 * page's reports, which can be replaced through the var.
 */
package app.audio.report

data class ReportsHistory(
    val pagesCount: Int,
    val currentPage: Int,
    val nextPage: String?,
    val previousPage: String?,
    var reports: ArrayList<Raport>,
) {
    override fun toString(): String {
        return "RaportsHistory(pagesCount=$pagesCount," +
                " currentPage=$currentPage, nextPage=$nextPage," +
                " previousPage=$previousPage, raports=$reports)"
    }
}
