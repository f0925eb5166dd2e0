/*
 * Immutable data holder for one student's record, carrying test site, date and time plus a bkState
 * code and a testEmpID number.
 */
package sg.zalnenex.model.bean

data class StudentBean(
        val id: Long,
        val stuid: Long,
        val stuName: String,
        val mobile: String,
        val bzkTypeName: String,
        val testSite: String,
        val testDate: String,
        val testTime: String,
        val bkState: Int,
        val identityCard: String,
        val idNumber: String,
        val pxno: String,
        val remark: String,
        val testEmpID: Int            //考试工号
)
