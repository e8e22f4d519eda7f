// Stand-in for the transport runtime's Scheduler (renamed).
package scheduling

interface EventScheduler
