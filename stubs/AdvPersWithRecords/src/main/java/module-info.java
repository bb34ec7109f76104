/**
 * Stand-in for an outside persistence library: the table PDF export requires this module, but no
 * code here calls it, so it holds nothing but its name.
 */
module AdvPersWithRecords {
}
